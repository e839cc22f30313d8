// Stand-in for media3's DecoderReuseEvaluation (the engine starts a new decoder for each stream, so it passes none).
package player;

public final class DecoderReuse {}
