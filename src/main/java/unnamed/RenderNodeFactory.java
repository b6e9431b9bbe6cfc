package unnamed;

import android.graphics.RenderNode;

/**
 * Factory for constructing RenderNode objects.
 *
 * @see android.graphics.RenderNode
 */
public final class RenderNodeFactory {
  /**
   * Creates a new node on each call. The name is passed through unchanged.
   */
  public static RenderNode create(String name) {
    return new RenderNode(name);
  }
}
