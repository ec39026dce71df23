<?xml version="1.0" encoding="UTF-8"?>
<!-- CVP print, first IPF stage. The contract of every module's ipf-<module>.xsl:
	input: al:consultation (patient, practitioner, insurance, al:result of the module's model,
	al:print of its PrintData); params Creator, ISODate.
	output: one i:document in the IPF namespace, which ipf-to-fo.xsl lays out on A4:
	i:logo/@src, i:address/i:line, i:date, i:title, i:patient, i:heading, i:para,
	i:table/i:row/i:cell, i:bar/@value (0..1, in a cell),
	and i:text/@key wherever a text goes; the module's ipf-<module>-text.xsl fills those keys.
	Import ipf-common.xsl (from modules/<m>/: href="../../ui/right/ipf-common.xsl"): it writes
	the frame; the module only adds its template for al:result. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="al">

	<xsl:import href="ipf-common.xsl"/>

	<xsl:template match="al:result">
		<i:heading><i:text key="risks"/></i:heading>
		<i:table>
			<xsl:apply-templates select="al:risks/al:nonTreated | al:risks/al:treated
				| al:risks/al:byAge | al:risks/al:bestByAge" mode="row"/>
		</i:table>
		<i:heading><i:text key="data"/></i:heading>
		<i:table>
			<i:row>
				<i:cell><i:text key="data.gender"/></i:cell>
				<i:cell><i:text key="gender.{al:data/al:gender}"/></i:cell>
			</i:row>
			<xsl:for-each select="al:data/*[normalize-space() and @value != '']">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><xsl:value-of select="."/></i:cell>
				</i:row>
			</xsl:for-each>
			<xsl:for-each select="al:data/*[. = 'true' and not(self::al:hdlCholesterolOptional)]">
				<i:row>
					<i:cell><i:text key="data.{local-name()}"/></i:cell>
					<i:cell><i:text key="yes"/></i:cell>
				</i:row>
			</xsl:for-each>
		</i:table>
	</xsl:template>
</xsl:stylesheet>
