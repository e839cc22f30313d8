// Stand-in for the request library's response.
package requests;

public final class Response {
  public final String body;

  public Response(String body) {
    this.body = body;
  }
}
