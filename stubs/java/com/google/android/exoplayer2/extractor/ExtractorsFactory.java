// Stand-in for ExoPlayer's ExtractorsFactory (the real library is not served here):
// a type only; the stand-in extracts nothing.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
