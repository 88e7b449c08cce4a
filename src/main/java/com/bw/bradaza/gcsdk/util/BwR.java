package com.bw.bradaza.gcsdk.util;

/**
 * Runtime resource ids of the host package, one nested class per resource type, filled by
 * BwRHelper.init. The controllers look their resources up by name, so no type is declared yet.
 */
public final class BwR {
}
