// Android steps that Maven lacks, run by gmavenplus before compiling: unpacks each resolved AAR,
// puts its classes.jar on the class path, runs aapt once to make every R class, and writes the
// test_config.properties through which Robolectric finds the manifest and resources.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true

def resDirs = []
def packages = []
// direct dependencies first: aapt keeps the first -S that defines a resource
def aars = project.artifacts.findAll { it.type == 'aar' }.sort { it.dependencyTrail.size() }
aars.each { a ->
    def dir = new File(target, "aar/${a.groupId}-${a.artifactId}-${a.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(a.file)
        zip.entries().each { e ->
            def out = new File(dir, e.name)
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(e) }
        }
        zip.close()
    }
    def jar = new File(dir, 'classes.jar')
    if (jar.exists()) {
        a.file = jar
        a.artifactHandler = handler
    }
    def res = new File(dir, 'res')
    if (res.exists() && res.list().length > 0) {
        resDirs << res.path
    }
    def manifest = new File(dir, 'AndroidManifest.xml')
    if (manifest.exists()) {
        def m = manifest.text =~ /package="([^"]+)"/
        if (m.find()) packages << m.group(1)
    }
}
packages << 'co.dormelix.shared'

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def apk = new File(target, 'android/resources.ap_')
apk.parentFile.mkdirs()
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', "$base/src/main/AndroidManifest.xml",
           '-I', project.properties['framework.res'],
           '-J', gen.path, '-F', apk.path, '-S', "$base/src/main/res"]
resDirs.each { cmd << '-S' << it }
cmd << '--extra-packages' << packages.unique().join(':')
def proc = cmd.execute()
def err = new StringBuilder()
proc.consumeProcessOutput(new StringBuilder(), err)
if (proc.waitFor() != 0) {
    throw new IllegalStateException("aapt failed:\n$err")
}

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = "android_merged_manifest=$base/src/main/AndroidManifest.xml\n" +
        "android_resource_apk=${apk.path}\n" +
        "android_custom_package=com.torsavio.driver_taxi\n"
