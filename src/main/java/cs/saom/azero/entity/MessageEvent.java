/*
 * Carries an exported file to the home list. addMain2DataEvent sets the flag and the file, while
 * an event made with the plain constructor has the flag false and a null file.
 */
package cs.saom.azero.entity;

import java.io.File;

public class MessageEvent {

    private boolean addMain2DataEvent;
    private File main2Data;

    /**
     * 首页列表新增一个导出的文档
     */
    public static MessageEvent addMain2DataEvent(File file) {
        MessageEvent event = new MessageEvent();
        event.addMain2DataEvent = true;
        event.main2Data = file;
        return event;
    }

    public boolean isAddMain2DataEvent() {
        return addMain2DataEvent;
    }

    public File getMain2Data() {
        return main2Data;
    }
}
