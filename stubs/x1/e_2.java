// Stand-in for the networking library's request priority.
package x1;

public enum e_2 {
    LOW, MEDIUM, HIGH
}
