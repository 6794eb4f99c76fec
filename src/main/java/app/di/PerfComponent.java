package app.di;

/**
 * Gives the tracer built from the app module.
 */
public interface PerfComponent {
  b7.e_2 getTracer();
}
