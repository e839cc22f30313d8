// Stand-in for the request library's client: update() hands newly stored responses to its listener.
package requests;

import java.util.function.Consumer;

public final class RequestClient {
  public final ResponseRegistry registry = new ResponseRegistry();
  public boolean hasResponses;
  private final Consumer<Response> listener;

  public RequestClient(Consumer<Response> listener) {
    this.listener = listener;
  }

  public void update() {
    if (!hasResponses) return;
    hasResponses = false;
    for (Response response : registry.store.responses.values()) listener.accept(response);
    registry.store.responses.clear();
  }
}
