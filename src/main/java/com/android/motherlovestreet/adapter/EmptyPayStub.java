/*
 * An empty package-private class; it holds no fields, constructors or methods.
 */
package com.android.motherlovestreet.adapter;

class EmptyPayStub {
}
