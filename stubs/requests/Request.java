// Stand-in for the request library's request: its id and the response it received, taken once.
package requests;

public final class Request {
  private final int id;
  private Response response;

  public Request(int id, Response response) {
    this.id = id;
    this.response = response;
  }

  public int id() {
    return id;
  }

  public synchronized Response takeResponse() {
    Response taken = response;
    response = null;
    return taken;
  }
}
