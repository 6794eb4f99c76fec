// Stand-in for Firebase components' lazy Provider.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
