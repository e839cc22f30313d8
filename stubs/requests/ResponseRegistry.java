// Stand-in for the request library's response registry: responses stored by request id.
package requests;

import java.util.TreeMap;

public final class ResponseRegistry {
  public static final class Store {
    public final TreeMap<Integer, Response> responses = new TreeMap<>();
  }

  public final Store store = new Store();
}
