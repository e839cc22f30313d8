/*
 * Immutable pair of a category name and a count. Two items are equal only when both the name and
 * the count match.
 */
package app.iptv.ui;

import java.util.Objects;

public final class CategoryItem {

    public final String name;

    public final int count;

    public CategoryItem(String str, int i) {
        this.name = str;
        this.count = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryItem)) {
            return false;
        }
        CategoryItem categoryItem = (CategoryItem) obj;
        return Objects.equals(this.name, categoryItem.name) && this.count == categoryItem.count;
    }

    @Override
    public final int hashCode() {
        // Computes name hash × 31 plus count, which stays consistent with equals; name must be
        // non-null because name.hashCode() is called directly.
        return Integer.hashCode(this.count) + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CategoryItem(name=" + this.name + ", count=" + this.count + ")";
    }
}
