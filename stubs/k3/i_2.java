// Stand-in for the data transport factory (no transport here).
package k3;

public interface i_2 {
}
