package app.iptv.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kinds 0 and 1 take a ChannelItem payload and behave the same. Any other kind takes a
 * category row view holder (u1.T_2) naming a category by its position.
 */
public final class OptionClickListener implements View.OnClickListener {

    public final int kind;
    public final PlayerFragment screen;
    public final Object payload;

    public OptionClickListener(PlayerFragment playerFragment, Object obj, int kind) {
        this.kind = kind;
        this.screen = playerFragment;
        this.payload = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // ChannelItem.index is the channel's position in the full channel lists, not in
                // the filtered list.
                screen.selectChannel(((ChannelItem) payload).index);
                screen.refreshPlayback();
                return;
            case 1:
                screen.selectChannel(((ChannelItem) payload).index);
                screen.refreshPlayback();
                return;
            default:
                // A category was chosen: list the channels that belong to it
                PlayerFragment playerFragment = screen;
                // The position must be a valid index into categories. It is stored as
                // selectedCategoryIndex before use.
                int position = ((u1.T_2) payload).b();
                playerFragment.selectedCategoryIndex = position;
                CategoryItem categoryItem = (CategoryItem) playerFragment.categories.get(position);

                TextView textView = playerFragment.channelListTitle;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelListTitle");
                    throw null;
                }
                textView.setText(categoryItem.name);

                RecyclerView recyclerView = playerFragment.categoryList;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                    throw null;
                }
                // Redraws the category list after selectedCategory changes.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                ArrayList arrayList = new ArrayList();
                // Channels with an empty group fall under this default group name
                String group = playerFragment.getString(R.string.group_ungrouped);
                int i = 0;
                int size = playerFragment.channelGroups.size();
                while (true) {
                    if (i >= size) {
                        break;
                    }
                    String str = (String) playerFragment.channelGroups.get(i);
                    if (str.length() == 0) {
                        str = group;
                    }
                    // Matching is exact and case-sensitive, applied after the default-name
                    // substitution.
                    if (str.equals(categoryItem.name)) {
                        // Marks the item for the channel now current.
                        boolean z = i == playerFragment.currentIndex;
                        List names = playerFragment.channelNames;
                        // The shown name comes from channelNames at the same index. When that list
                        // is shorter, it falls back to "Channel " and the index.
                        String name = (String) (i >= 0 && i < names.size() ? names.get(i) : "Channel " + i);
                        arrayList.add(new ChannelItem(i, name, z));
                    }
                    i++;
                }

                // Setup channel adapter
                RecyclerView recyclerView2 = playerFragment.channelList;
                if (recyclerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
                // Each click attaches a new adapter built only from the matching channels, so an
                // empty category gives an empty list.
                recyclerView2.setAdapter(new ChannelAdapter(arrayList, playerFragment, 0));

                // Show channel list container
                View view2 = playerFragment.channelListContainer;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelListContainer");
                    throw null;
                }
                view2.setVisibility(View.VISIBLE);
                playerFragment.channelListVisible = true;

                RecyclerView recyclerView3 = playerFragment.channelList;
                if (recyclerView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("channelList");
                    throw null;
                }
                // Posted so it runs on a later pass of the UI thread, after the new adapter and
                // visibility take effect.
                recyclerView3.post(new DeferredTask(playerFragment, 17));
                return;
        }
    }
}
