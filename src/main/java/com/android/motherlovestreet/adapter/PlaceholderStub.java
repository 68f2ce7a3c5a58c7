/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.android.motherlovestreet.adapter;

class PlaceholderStub {
}
