// Stand-in for EasyPhotos' ImageEngine (the album library is not on Maven Central): the loader the
// album draws its thumbnails with. The stand-in's picker is the system's, which draws its own.
package com.huantansheng.easyphotos.engine;

/**
 * Declares no methods here, unlike EasyPhotos, whose ImageEngine declares the loaders the album
 * calls.
 */
public interface ImageEngine {
}
