package com.brivira.moto3dLine;

/**
 * The points shop's cache slot; the shop's pictures are loaded and freed through changeAcc.
 */
final class ShopCache {
}
