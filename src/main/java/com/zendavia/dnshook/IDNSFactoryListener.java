/*
 * Callback that takes a node and returns a list of records.
 */
package com.zendavia.dnshook;

import com.zendavia.dnshook.dao.NSInfoNode;

import java.util.ArrayList;

public interface IDNSFactoryListener {

    ArrayList<NSInfoNode> recordsWhenDNSSniffDetect(NSInfoNode node);

}
