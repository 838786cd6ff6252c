// Stand-in for the Bukkit API, which a real server provides: only what this plug-in calls.
package org.bukkit.inventory.meta;

import java.util.List;

public class BookMeta extends ItemMeta {
    private String title;
    private String author;
    private List<String> pages = List.of();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void setPages(List<String> pages) {
        this.pages = List.copyOf(pages);
    }
}
