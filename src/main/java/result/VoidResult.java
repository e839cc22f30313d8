package result;

/** The "no value" result that callbacks return (the shrinker's name for Kotlin's Unit). */
public final class VoidResult {
    public static final VoidResult INSTANCE = new VoidResult();

    private VoidResult() {
    }
}
