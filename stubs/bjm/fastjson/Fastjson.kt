/*
 * Stand-in for the SDK's renamed copy of fastjson: the names it imports from bjm.fastjson are
 * fastjson's own classes (com.alibaba:fastjson).
 */
package bjm.fastjson

typealias JSON = com.alibaba.fastjson.JSON

typealias JSONObject = com.alibaba.fastjson.JSONObject
