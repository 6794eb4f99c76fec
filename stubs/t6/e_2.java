// Stand-in for the Firebase installations API (no server here).
package t6;

public interface e_2 {
}
