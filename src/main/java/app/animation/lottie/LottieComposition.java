/*
 * Holds a parsed animation's frame range, frame rates, bounds, layers, precomposition lists, image
 * and font assets and character table. init sets all of these at once, and getters then read them.
 * Every field that init sets is null until init runs, so getters such as getLayers, getLayer and
 * toString depend on it having been called. The duration and progress helpers derive their values
 * from startFrame, endFrame and frameRateScale, while getFontMap rescales the ImageAsset map in
 * place whenever Utils.getScale changes. A warning set, a layer counter, a dash-pattern flag and a
 * PropertyValueController are kept alongside.
 */
package app.animation.lottie;

import app.animation.lottie.util.LottieLog;
import app.animation.lottie.util.MiscUtils;
import app.animation.lottie.util.Utils;
import app.animation.lottie.model.Font;
import app.animation.lottie.model.FontCharacter;
import app.animation.lottie.model.Image;
import app.animation.lottie.model.layer.Layer;

import android.graphics.Rect;

import androidx.collection.LongSparseArray;
import androidx.collection.SparseArrayCompat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Parsed animation composition with its frames, layers and assets.
 */
public class LottieComposition {

    /**
     * Created together with the composition; setEnabled forwards to it, so value collection stays
     * off until it is enabled.
     */
    private final PropertyValueController controller = new PropertyValueController();
    /**
     * A set, so a repeated warning is stored once even though addWarning logs it every time.
     */
    private final HashSet<String> warnings = new HashSet<>();

    private int layerCount = 0;
    private boolean hasDashPattern;

    private Rect bounds;
    private float startFrame;
    private float endFrame;
    /**
     * Baseline scale for the ImageAsset map; init sets it, and getFontMap overwrites it with the
     * last Utils.getScale value it applied.
     */
    private float frameRate;
    /**
     * Frames per second; getDurationMs uses it and getFrameRate returns it.
     */
    private float frameRateScale;
    private Map<String, List<Layer>> layers;
    private Map<String, Image> fonts;
    private LongSparseArray<Layer> durationFrames;
    private List<Layer> layerMap;
    private Map<String, ImageAsset> images;
    private SparseArrayCompat<FontCharacter> characters;
    private List<Font> assetsFolder;

    public void addWarning(String warning) {
        LottieLog.warn(warning);
        warnings.add(warning);
    }

    public Rect getBounds() {
        return bounds;
    }

    public SparseArrayCompat<FontCharacter> getPerformanceTracker() {
        return characters;
    }

    /**
     * Duration divided by the frame rate, times 1000, truncated to a whole number.
     */
    public float getDurationMs() {
        // Example: startFrame 0, endFrame 100 and frameRateScale 30 give 100 / 30 * 1000 =
        // 3333.33, cast to long 3333 and returned as 3333.0. With frameRateScale 0 the division
        // yields Infinity, which the long cast clamps to Long.MAX_VALUE, or NaN (cast to 0) when
        // the duration is also 0.
        return (long) (getDuration() / frameRateScale * 1000F);
    }

    /**
     * Length in frames; for example, startFrame 10 and endFrame 70 give 60.
     */
    public float getDuration() {
        return endFrame - startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    /**
     * Returns the map that init received as its fonts argument, holding Image values.
     */
    public Map<String, Image> getImages() {
        return fonts;
    }

    /**
     * Delegates to MiscUtils.lerp with startFrame and endFrame as the range and progress as the
     * third argument.
     */
    public float getProgressFrame(float progress) {
        return MiscUtils.lerp(startFrame, endFrame, progress);
    }

    public float getFrameRate() {
        return frameRateScale;
    }

    /**
     * Compares the current Utils.getScale value with frameRate. When they differ, it replaces each
     * ImageAsset with the one returned by scale(frameRate / scale) and then stores scale in
     * frameRate, so a later call at the same scale changes nothing. Example: frameRate 2 and scale
     * 3 rescale each asset by 2/3, about 0.667, and frameRate becomes 3.
     */
    public Map<String, ImageAsset> getFontMap() {
            float scale = Utils.getScale();
            if (scale != frameRate) {
                for (Map.Entry<String, ImageAsset> entry : images.entrySet()) {
                    images.put(entry.getKey(), entry.getValue().scale(frameRate / scale));
                }
            }
        frameRate = scale;
        return images;
    }

    public List<Layer> getLayers() {
        return layerMap;
    }

    /**
     * Scans assetsFolder in order and returns the first Font whose matches(name) is true, or null
     * when none matches or the list is empty.
     */
    public Font getCharacter(String name) {
        int size = assetsFolder.size();
        for (int i = 0; i < size; i++) {
            Font character = assetsFolder.get(i);
            if (character.matches(name)) {
                return character;
            }
        }
        return null;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public PropertyValueController getController() {
        return controller;
    }

    /**
     * Returns null for an id that is not in the map init received as layers.
     */
    public List<Layer> getPrecomps(String id) {
        return layers.get(id);
    }

    public float getStartFrame() {
        return startFrame;
    }

    public boolean hasDashPattern() {
        return hasDashPattern;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("LottieComposition:\n");
        // Each layer appends its own text with a tab prefix; layerMap must already be set by init.
        for (Layer layer : layerMap) {
            sb.append(layer.toString("\t"));
        }
        return sb.toString();
    }

    public void setHasDashPattern(boolean hasDashPattern) {
        this.hasDashPattern = hasDashPattern;
    }

    public void setEnabled(boolean enabled) {
        controller.setEnabled(enabled);
    }

    /**
     * Adds amount to the running count; a negative amount lowers it.
     */
    public void incrementLayerCount(int amount) {
        layerCount += amount;
    }

    /**
     * Takes every asset and frame value in one call. frameRateScale (fourth argument) drives the
     * duration and getFrameRate, while frameRate (ninth argument) is the baseline scale for
     * getFontMap. Lists and maps are stored as the given references.
     */
    public void init(Rect bounds, float startFrame, float endFrame, float frameRateScale, List<Layer> layerMap, LongSparseArray<Layer> durationFrames, Map<String, List<Layer>> layers, Map<String, ImageAsset> images, float frameRate, SparseArrayCompat<FontCharacter> characters, Map<String, Image> fonts, List<Font> assetsFolder) {
        this.bounds = bounds;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.frameRate = frameRate;
        this.layerMap = layerMap;
        this.durationFrames = durationFrames;
        this.layers = layers;
        this.images = images;
        this.frameRateScale = frameRateScale;
        this.characters = characters;
        this.fonts = fonts;
        this.assetsFolder = assetsFolder;
    }

    /**
     * Looks up the id in the LongSparseArray passed to init as durationFrames; returns null when
     * the id is absent.
     */
    public Layer getLayer(long id) {
        return durationFrames.get(id);
    }
}
