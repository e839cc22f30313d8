package callbacks;

/** A one-argument callback (the shrinker's name for Kotlin's Function1); the result is ignored by callers. */
public interface Callback {
    Object invoke(Object value);
}
