/*
 * Lists the selectable themes. Each entry pairs a scene name string with an optional drawable
 * resource id, and every entry keeps the default meta file name.
 */
package com.galtedor.vana.theme

import com.galtedor.vana.resources.DrawableRes

/**
 * metaFileName comes first and has a default, so entries must pass sceneName and image by name, as
 * each one does here.
 */
enum class Theme(
    val metaFileName: String = "meta.json",
    val sceneName: String,
    val image: Int?
) {
    NONE(sceneName = "none", image = DrawableRes.btn_noeffect_normal),
    NATURAL(sceneName = "natural", image = DrawableRes.vfx_th_renatural),
    SUMMER(sceneName = "summer", image = DrawableRes.vfx_th_summer),
    BEAUTY(sceneName = "beauty", image = DrawableRes.vfx_th_beauty),
    SUNNY(sceneName = "sunny", image = DrawableRes.vfx_th_sunny),
    MOMENT(sceneName = "moment", image = DrawableRes.vfx_th_moment),
    SNOWY(sceneName = "snowy", image = DrawableRes.vfx_th_snowy),
    LILAC(sceneName = "lilac", image = DrawableRes.vfx_th_lilac),
    PEARLY(sceneName = "pearly", image = DrawableRes.vfx_th_pearly),
    SWEETY(sceneName = "sweety", image = DrawableRes.vfx_th_sweety),
    HAZE(sceneName = "haze", image = DrawableRes.vfx_th_haze),
    HUGH(sceneName = "hugh", image = DrawableRes.vfx_th_hugh),
    LOMO(sceneName = "lomo", image = DrawableRes.vfx_th_lomo),
    RUBY(sceneName = "ruby", image = DrawableRes.vfx_th_ruby),
    ANALOG(sceneName = "analog", image = DrawableRes.vfx_th_analog),
    BONITA(sceneName = "bonita", image = DrawableRes.vfx_th_bonita),
    DAWN(sceneName = "dawn", image = DrawableRes.vfx_th_dawn),
    JASMIN(sceneName = "jasmin", image = DrawableRes.vfx_th_jasmin),
    GRAY(sceneName = "gray", image = DrawableRes.vfx_th_gray),
    VIDID(sceneName = "vivid", image = DrawableRes.vfx_th_vivid),
    AQUA(sceneName = "aqua", image = DrawableRes.vfx_th_aqua),
    FREESIA(sceneName = "freesia", image = DrawableRes.vfx_th_freesia),
    /**
     * SLIDE is the only entry with a null image, so code that reads image must handle null.
     */
    SLIDE(sceneName = "lu_slide", image = null);

    /**
     * The empty companion object lets extension functions be declared on Theme.Companion and
     * called as Theme.something().
     */
    companion object;
}
