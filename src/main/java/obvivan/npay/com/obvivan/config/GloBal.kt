/*
 * Shared constants: API base address, site root, three request codes and a string key.
 */
package obvivan.npay.com.obvivan.config

const val BASEURL = "http://server.example:8080/site/index.php?s=/Home/API/"
const val IURL = "http://server.example:8080/site"

const val REQUEST_CODE1 = 100
const val REQUEST_CODE2 = 101
const val REQUEST_CODE3 = 102


const val USERENTITY = "USERENTITY"
