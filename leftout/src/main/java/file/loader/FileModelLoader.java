/*
 * Turns any model into a FileDataFetcher by casting it to File; handles accepts every model, and
 * width, height and options are ignored.
 */
package file.loader;

import java.io.File;

import load.Options;
import load.ResourceDecoder;

import engine.Resource;

public class FileModelLoader implements ResourceDecoder {
    @Override
    public Resource decode(Object model, int width, int height, Options options1) {
        // A model that is not a File throws ClassCastException here; null passes the cast and then
        // fails FileDataFetcher's null check.
        File file = (File) model;
        return new FileDataFetcher(file);
    }

    @Override
    public boolean handles(Object model, Options options1) {
        return true;
    }
}
