// Replacement for the MVPArt framework (not served): the image loader choice the app configures.
// The app loads its images with Glide directly, so this carries no behaviour.
package me.jessyan.art.http.imageloader.glide;

public class GlideImageLoaderStrategy {
}
