/*
 * Holds the media chosen for one request, tagged with the request code it was created for. addData
 * replaces the whole list and sets isPicker to true. The getters read that list afterwards.
 */
package com.melrivel.pickmedialib.result

import com.melrivel.pickmedialib.model.MediaModel

class MediaPickerResult internal constructor(val requestCode: Int)  {

    private val resultData = arrayListOf<MediaModel>()

    var isPicker = false
        internal set

    fun addData(data: java.util.ArrayList<MediaModel>) {
        isPicker = true
        resultData.clear()
        resultData.addAll(data)
    }

    /**
     * 获取数组的长度
     */
    fun size(): Int {
        return resultData.size
    }

    /**
     * 获取所有数据
     */
    fun getData(): ArrayList<MediaModel> {
        // Returns the internal list itself, so a caller's changes alter this result.
        return resultData
    }

    /**
     * 获取第一条，为了方便获取
     */
    fun getFirst(): MediaModel {
        // Throws IndexOutOfBoundsException when the list is empty, so check size() first.
        return resultData[0]
    }

    /**
     * 获取数据的path()
     */
    fun getPathData(): ArrayList<String> {
        val pathList = arrayListOf<String>()
        resultData.forEachIndexed { _, mediaModel ->
            pathList.add(mediaModel.path)
        }
        return pathList
    }

    /**
     * 获取数据的第一条path() 为了方便获取
     */
    fun getFirstPath(): String {
        return resultData[0].path
    }
}
