// Stand-in for media3's BasePlayer under its readable name.
package media;

public abstract class PlayerBase extends M0.e_2 {}
