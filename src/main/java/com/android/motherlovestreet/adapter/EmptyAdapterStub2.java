/*
 * Declares an empty package-private class with no fields, constructors or methods.
 */
package com.android.motherlovestreet.adapter;

class EmptyAdapterStub2 {
}
