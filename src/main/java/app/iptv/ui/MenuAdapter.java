/*
 * Supplies rows for three list menus, chosen by menuType: 0 lists a MultiScreenState's categories
 * with an extra "all" row first, 1 lists the channels of that state's current category, and any
 * other value lists a PlayerFragment's categories. The same menuType drives the count in a(), the
 * holder built in d() and the binding in c(), so all three must take the same branch. The owner is
 * cast to the class each branch expects, so an owner of the wrong type throws ClassCastException.
 * Channel rows read names and logos by index, and missing logos are loaded on the owner's executor
 * using the static logoCache and loadingLogos on MultiScreenState.
 */
package app.iptv.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.iptv.R;

// Adapter - 将频道列表适配到RecyclerView
public final class MenuAdapter extends u1.w_2 {
    /**
     * menuType picks the branch in every override, and owner must match it: a MultiScreenState for
     * types 0 and 1, a PlayerFragment otherwise.
     */
    public MenuAdapter(int menuType, V.q owner) {
        this.menuType = menuType;
        this.owner = owner;
    }

    @Override
    public final int a() {
        // Type 0 adds one row for the "all" entry at position 0, so 3 categories give 4 rows.
        switch (menuType) {
            case 0: {
                return ((MultiScreenState) owner).categories.size() + 1;
            }
            case 1: {
                MultiScreenState owner = ((MultiScreenState) this.owner);
                // The count is the size of the index list for the current category, not the size
                // of the full channel list.
                return owner.getCategoryChannels().size();
            }
            default: {
                return ((PlayerFragment) owner).categories.size();
            }
        }
    }

    @Override
    public final void c(u1.T_2 holder, int position) {
        switch (menuType) {
            case 0: {
                SelectorCategoryViewHolder holder2 = (SelectorCategoryViewHolder) holder;
                MultiScreenState activity = (MultiScreenState) owner;
                // Selection and focus are tracked apart: a row can stay selected while the list is
                // unfocused, and the focus look also needs categoryListFocused.
                boolean isSelected = position == activity.selectedCategory;
                boolean isFocused = activity.categoryListFocused && position == activity.categoryFocus;
                // Position 0 is the "all" row, so real categories are shifted by one: position 2
                // shows categories.get(1).
                if (position == 0) {
                    holder2.nameView.setText(activity.o(R.string.category_all));
                    holder2.countView.setText(String.valueOf(activity.allChannels.size()));
                } else {
                    String category = activity.categories.get(position - 1);
                    holder2.nameView.setText(category);
                    Integer count = activity.categoryCounts.get(category);
                    // A category missing from categoryCounts shows 0 instead of unboxing a null.
                    holder2.countView.setText(String.valueOf(count != null ? count : 0));
                }
                holder2.selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                holder2.nameView.setTextColor(isSelected ? 0xFFE91E63 : android.graphics.Color.WHITE);
                // Focus takes priority over selection, and selection over the transparent default.
                holder2.a.setBackgroundColor(isFocused ? 0x33E91E63 : (isSelected ? 0x1AE91E63 : android.graphics.Color.TRANSPARENT));
                break;
            }

            case 1: {
                SelectorChannelViewHolder holder2 = (SelectorChannelViewHolder) holder;
                List<Integer> indices = ((MultiScreenState) owner).getCategoryChannels();
                // A position past the index list leaves the holder as it is.
                if (position < indices.size()) {
                    int channelIndex = indices.get(position);
                    // The channel highlight shows only while focus is in the channel list, not in
                    // the category list.
                    boolean isSelected = position == ((MultiScreenState) owner).channelFocus &&
                            !((MultiScreenState) owner).categoryListFocused;
                    // An index outside channelNames falls back to a 1-based label: index 4 shows
                    // "Channel 5".
                    holder2.nameText.setText(
                            channelIndex >= 0 &&
                            channelIndex < ((MultiScreenState) owner).channelNames.size() ?
                            ((MultiScreenState) owner).channelNames.get(channelIndex) :
                            "Channel " + (channelIndex + 1)
                    );
                    // An index outside channelLogos gives an empty URL, which takes the
                    // placeholder branch below.
                    String logoUrl = channelIndex >= 0 && channelIndex < ((MultiScreenState) owner).channelLogos.size() ?
                            ((MultiScreenState) owner).channelLogos.get(channelIndex) : "";

                    // 加载Logo
                    HashMap<String, Bitmap> logoCache = MultiScreenState.logoCache;
                    if (logoUrl.isEmpty()) {
                        holder2.logoImage.setVisibility(View.GONE);
                        holder2.placeholderImage.setVisibility(View.VISIBLE);
                    } else if (logoCache.containsKey(logoUrl)) {
                        Bitmap cached = logoCache.get(logoUrl);
                        // A cached key with a null bitmap shows the placeholder, and no new load
                        // starts because the key is present.
                        if (cached != null) {
                            holder2.logoImage.setImageBitmap(cached);
                            holder2.logoImage.setVisibility(View.VISIBLE);
                            holder2.placeholderImage.setVisibility(View.GONE);
                        } else {
                            holder2.logoImage.setVisibility(View.GONE);
                            holder2.placeholderImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The placeholder shows first; the URL and both views go to
                        // ChannelLogoLoader on the executor.
                        holder2.logoImage.setVisibility(View.GONE);
                        holder2.placeholderImage.setVisibility(View.VISIBLE);
                        HashSet<String> loadingLogos = MultiScreenState.loadingLogos;
                        boolean alreadyLoading;
                        // The check and the add happen under one lock, so two binds of the same
                        // URL cannot both submit a load; the submit itself runs outside the lock.
                        synchronized (loadingLogos) {
                            alreadyLoading = loadingLogos.contains(logoUrl);
                            if (!alreadyLoading) {
                                loadingLogos.add(logoUrl);
                            }
                        }
                        // 已在加载的Logo不重复提交
                        if (!alreadyLoading) {
                            ((MultiScreenState) owner).executor.execute(new ChannelLogoLoader(
                                    logoUrl, (MultiScreenState) owner, holder2.logoImage, holder2.placeholderImage
                            ));
                        }
                    }

                    // 更新焦点高亮样式
                    View highlightView = holder2.itemView.findViewById(R.id.cardFrame);
                    // Layouts without cardFrame skip the border change.
                    if (highlightView != null) {
                        highlightView.setBackgroundResource(isSelected ?
                                R.drawable.card_focus_border :
                                R.drawable.card_normal_border
                        );
                    }
                }
                break;
            }

            default: {
                CategoryViewHolder holder2 = (CategoryViewHolder) holder;
                // PlayerFragment categories have no extra row, so position indexes the list
                // directly.
                CategoryItem category = ((PlayerFragment) owner).categories.get(position);

                holder2.nameText.setText(category.name);
                holder2.countText.setText(String.valueOf(category.count));

                View itemView = holder2.a;
                // Selected only when the list has focus and position equals selectedCategoryIndex.
                itemView.setSelected(((PlayerFragment) owner).listFocused && position == ((PlayerFragment) owner).selectedCategoryIndex);
                // Listeners are set again on each bind, so a reused view always acts on its
                // current holder.
                itemView.setOnClickListener(new OptionClickListener(((PlayerFragment) owner), holder2, 2));
                itemView.setOnKeyListener(new KeyDispatcher(4, (PlayerFragment) owner));
                itemView.setOnFocusChangeListener(new CategoryFocusListener(((PlayerFragment) owner), 2, holder2));
                break;
            }
        }
    }

    @Override
    public final u1.T_2 d(ViewGroup parent) {
        // Type 0 and the default both inflate item_category but wrap it in different holder
        // classes; c() casts to these same classes.
        switch (menuType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
                return new SelectorCategoryViewHolder(view);
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
                return new SelectorChannelViewHolder(view);
            }
            default: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
                return new CategoryViewHolder(view);
            }
        }
    }

    /**
     * Values other than 0 and 1 all take the PlayerFragment branch.
     */
    public final int menuType;
    public final V.q owner;
}
