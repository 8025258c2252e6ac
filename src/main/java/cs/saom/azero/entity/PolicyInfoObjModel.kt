/*
 * Holds the fields of one policy entry, with every string field starting empty.
 */
package cs.saom.azero.entity

class PolicyInfoObjModel {

    var id = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    /**
     * Only pageUrl is printed; the other fields are left out of the text.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }
}
