// Stand-in for Kotlin's string template builder under a readable name.
package lang;

public final class Strings {
    private Strings() {}

    public static StringBuilder concat(String first, int second, String third, int fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
}
