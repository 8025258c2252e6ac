/*
 * One saved scan; LitePal stores each of its fields as a column.
 */
package cs.saom.azero.entity

import org.litepal.crud.LitePalSupport

/**
 * 扫描记录 type 1 文档 2 二维码/条码
 */
class RecordModel : LitePalSupport() {
    var date: String? = null
    var type = 0
    var img: String? = null
    var content: String? = null
}
