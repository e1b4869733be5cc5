/*
 * Holds the pagination block of a list reply. Every field has a setter, but only hasNext, nextPage
 * and totalCount have getters, so a reader can learn only whether another page follows, which page
 * that is, and the total count.
 */
package com.vallalia.dangdi.bean;

/**
 * The "pagination" object of a goods or topic list reply. pageEndRow is sent as a boolean.
 */
public class GoodsPagination {
	/**
	 * Fields without a getter are filled from the reply but are never read inside this class.
	 */
	private int currentPage;
	private boolean hasNext;
	private boolean hasPrevious;
	private int nextPage;
	private boolean pageEndRow;
	private int pageSize;
	private int pageStartRow;
	private int previousPage;
	private int totalCount;
	private int totalPages;

	public boolean isHasNext() {
		return hasNext;
	}

	public int getNextPage() {
		return nextPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void setPageEndRow(boolean pageEndRow) {
		this.pageEndRow = pageEndRow;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageStartRow(int pageStartRow) {
		this.pageStartRow = pageStartRow;
	}

	public void setPreviousPage(int previousPage) {
		this.previousPage = previousPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
