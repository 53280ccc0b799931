/*
 * Contract shared by gallery layouts: add, height, range update, clear.
 */
package lia.gallery;

public interface GalleryLayoutComponent {
	public void add(GalleryItem galleryItem);
	public int getHeight();
	public void request(int top, int bottom);
	public void clear();
}
