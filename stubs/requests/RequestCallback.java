// Stand-in for the request library's stream callback; owner.state is the session state it reports to.
package requests;

public final class RequestCallback {
  public static final class Owner {
    public volatile Object state;
  }

  public final Owner owner;

  public RequestCallback(Owner owner) {
    this.owner = owner;
  }
}
