// Stand-in for media3's DecoderCounters (the one counters object, also engine.DecoderStats).
package player;

public final class DecoderStats extends engine.DecoderStats {}
