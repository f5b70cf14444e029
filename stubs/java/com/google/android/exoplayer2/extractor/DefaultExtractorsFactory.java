// Stand-in for ExoPlayer's DefaultExtractorsFactory (the real library is not served here): a type only.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {

    public DefaultExtractorsFactory() {
    }
}
