// Stand-in for AndroidAutoSize's CancelAdapt: marker interface of an activity that opts out of screen adaptation.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
