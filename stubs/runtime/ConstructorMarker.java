// Stand-in for the Kotlin runtime's marker that tells default-argument constructors apart.
package runtime;

public final class ConstructorMarker {
    private ConstructorMarker() {}
}
