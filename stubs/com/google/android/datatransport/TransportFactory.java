// Stand-in for the data transport factory (no transport here).
package com.google.android.datatransport;

public interface TransportFactory {
}
