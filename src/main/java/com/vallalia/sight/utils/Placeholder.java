package com.vallalia.sight.utils;

/**
 * Has no fields or methods.
 */
class Placeholder {
}
