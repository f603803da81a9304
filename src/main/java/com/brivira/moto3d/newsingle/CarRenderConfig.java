/*
 * Holds static render constants. These are one nine-float coordinate array, four RGBA colours, and
 * two per-car tables with nine rows each. Each carSpecs row has five floats and each carDrawables
 * row has three drawable resource ids.
 */
package com.brivira.moto3d.newsingle;

import com.ytt.game.moto3d.R;

/**
 * Row i of carSpecs and row i of carDrawables belong to the same car model. Both tables have nine
 * rows, so any index that is valid for one is valid for the other.
 */
public final class CarRenderConfig {  // 赛车渲染配置常量

    public static final float[] sceneCoords = new float[]{0.0F, 0.0F, 5.0F, 5.0F, -5.0F, 0.0F, 0.0F, 0.0F, 0.0F};

    // RGBA 颜色
    public static final float[] colorSteel = new float[]{0.4235294F, 0.4784314F, 0.6078432F, 1.0F};
    /**
     * Alpha is 1.0 in all four colours, so every colour here is fully opaque.
     */
    public static final float[] colorGray = new float[]{0.5F, 0.5F, 0.5F, 1.0F};
    public static final float[] colorSteelAlt = new float[]{0.4235294F, 0.4784314F, 0.6078432F, 1.0F};  // 与 colorSteel 相同
    /**
     * Each component lies between 0 and 1.
     */
    public static final float[] colorBlueGray = new float[]{0.5843138F, 0.5843138F, 0.6980392F, 1.0F};

    // 各车型参数，每项 5 个浮点
    public static final float[][] carSpecs = new float[][]{
            new float[]{6.5F, 0.17F, 0.0F, 1.4F, 0.12F},
            new float[]{6.5F, 0.18F, 0.0F, 1.5F, 0.15F},
            new float[]{6.4F, 0.19F, 0.0F, 1.65F, 0.13F},
            new float[]{6.0F, 0.18F, 0.0F, 1.85F, 0.16F},
            new float[]{6.0F, 0.19F, 0.0F, 2.0F, 0.18F},
            new float[]{6.0F, 0.18F, 0.0F, 2.1F, 0.19F},
            new float[]{6.0F, 0.19F, 0.0F, 2.2F, 0.2F},
            new float[]{6.0F, 0.22F, 0.0F, 3.5F, 0.3F},
            new float[]{6.0F, 0.0F, 0.0F, 3.5F, 0.3F}
    };

    // 各车型对应的 3 个 drawable 资源
    public static final int[][] carDrawables = new int[][]{
            new int[]{R.drawable.car3d_lansh, R.drawable.acceleration, R.drawable.eau2},
            new int[]{R.drawable.car3d_huangsh, R.drawable.back_changci_n, R.drawable.eau2},
            new int[]{R.drawable.car3d_car3sh, R.drawable.back_xinxi_paihang, R.drawable.eau2},
            new int[]{R.drawable.car3d_car4sh, R.drawable.bar, R.drawable.eau2},
            new int[]{R.drawable.car3d_huangsh, R.drawable.back_che_xinxi, R.drawable.eau2},
            new int[]{R.drawable.car3d_lansh, R.drawable.acceleration, R.drawable.eau2},
            new int[]{R.drawable.car3d_lansh, R.drawable.acceleration, R.drawable.eau2},
            new int[]{R.drawable.car3d_huangsh, R.drawable.duo, R.drawable.shan2},
            new int[]{R.drawable.car3d_car4sh, R.drawable.duo, R.drawable.car3d_red}
    };
}
