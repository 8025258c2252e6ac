/*
 * Looks up a numeric channel id from a fixed name-to-number table, using the string resource
 * R.string.channel as the key.
 */
package cs.saom.azero.entity

import cs.saom.azero.App
import cs.saom.azero.R

object ChannelIdConfig {

    private val values = hashMapOf(
        "huawei" to 8,//华为:8

        "vivo" to 9,//vivo:9

        "xiaomi" to 11,//小米:11

        "oppo" to 12,//oppo:12

        "tecent" to 13,//腾讯:13

        "wandoujia" to 14,//豌豆荚:14

        "three" to 15,//360:15

        "baidu" to 16,//百度:16

        "honor" to 21,//华为荣耀:21

        "meizu" to 17//魅族:17
    )

    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the resource text is not one of the table keys.
        return App.getContext().getString(R.string.channel).let {
            values[it]
        }
    }

}
