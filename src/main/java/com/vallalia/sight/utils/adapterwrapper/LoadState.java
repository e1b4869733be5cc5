package com.vallalia.sight.utils.adapterwrapper;

/**
 * State of a LoadMoreAdapter's footer: LOADING while a page is being fetched, FAILED after a
 * fetch failed (the footer offers a retry), DONE when the last fetch finished (showing the footer
 * again fetches the next page).
 */
public enum LoadState {
    LOADING, FAILED, DONE
}
