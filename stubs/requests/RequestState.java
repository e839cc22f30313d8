// Stand-in for the request library's per-session state: its client and the id of the current stream.
package requests;

public final class RequestState {
  public final RequestClient client;
  public String currentId;

  public RequestState(RequestClient client) {
    this.client = client;
  }
}
