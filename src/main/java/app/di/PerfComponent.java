/*
 * Component interface that hands out one FirebasePerformance instance to whoever holds it.
 */
package app.di;

import com.google.firebase.perf.FirebasePerformance;

/**
 * Gives the tracer built from the app module.
 */
public interface PerfComponent {
  FirebasePerformance getTracer();
}
