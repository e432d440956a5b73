// Stand-in for the OUYA store SDK's listener that ignores cancels; the stand-in store never cancels.
package tv.ouya.console.api;

public abstract class CancelIgnoringOuyaResponseListener<T> implements OuyaResponseListener<T> {
}
