/*
 * UI-thread end of a source switch. It clears isSwitching and drops out if playToken has moved on.
 * Otherwise it plays the source that SourceSwitchTask found. If none was found, it forces the
 * immediate neighbour of startIndex in the chosen direction, wrapping at both ends.
 */
package app.iptv.ui;

import android.util.Log;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class SourceSwitchResultTask implements Runnable {  // 实现Runnable接口
   public final long token;
   public final PlayerFragment fragment;
   /**
    * Holder shared with SourceSwitchTask; its element is true only when a probe passed.
    */
   public final Ref.BooleanRef result;
   public final int foundIndex;
   public final List sources;
   public final int direction;
   public final int startIndex;

   public SourceSwitchResultTask(
           long token,
           PlayerFragment playerFragment,
           Ref.BooleanRef foundHolder,
           int foundIndex,
           List sources,
           int direction,
           int startIndex) {
      super();
      this.token = token;
      this.fragment = playerFragment;
      this.result = foundHolder;
      this.foundIndex = foundIndex;
      this.sources = sources;
      this.direction = direction;
      this.startIndex = startIndex;
   }

   @Override
   public void run() {
      // isSwitching is cleared on both the stale path and the live path.
      if (token != fragment.playToken) {
         fragment.isSwitching = false;
         return;
      }
      fragment.isSwitching = false;
      if (result.element) {
         Log.d(fragment.tag, "找到可用源 " + (foundIndex + 1) + "，切换");
         fragment.currentSourceIndex = foundIndex;
         fragment.currentSourceUrl = (String) sources.get(foundIndex);
         // 启动播放
         fragment.resetPlayer();
         fragment.playUrl(fragment.currentSourceUrl);
      } else {
         Log.d(fragment.tag, "未找到其他可用源 (全部检测失败)，强制尝试下一个源");
         if (direction > 0) {
            // With 3 sources, forward from 2 wraps to 0, and backward from 0 gives (0 - 1 + 3) % 3
            // = 2.
            fragment.currentSourceIndex = (startIndex + 1) % sources.size();
         } else {
            fragment.currentSourceIndex = (startIndex - 1 + sources.size()) % sources.size();
         }
         fragment.currentSourceUrl = (String) sources.get(fragment.currentSourceIndex);
         fragment.resetPlayer(); // 启动播放
         fragment.playUrl(fragment.currentSourceUrl);
      }
   }
}
