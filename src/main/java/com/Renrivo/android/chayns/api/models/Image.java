/*
 * An empty model type that declares no fields, constructors or methods.
 */
package com.Renrivo.android.chayns.api.models;

public class Image {
}
